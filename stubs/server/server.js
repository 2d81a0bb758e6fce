// Stand-in for the server that the Wink app talks to, with the calls of utils/WebServices.
// It keeps its data in memory, starting from users.json beside it, and prints each login code on
// its output in place of the text message. Start: node stubs/server/server.js [port] (3000 by default).
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const users = new Map(); // _id -> user
const tokens = new Map(); // api token -> _id
const winks = [];

const newId = () => crypto.randomBytes(12).toString('hex');

function addUser(fields) {
  const user = Object.assign({
    _id: newId(), phone_number: '', name: '', color: 'FF4351', gender: '', birthday: '', snapchat: '',
    views: 0, images: [], visibility: { male: true, female: true, me: true }, latitude: null, longitude: null,
    gps_updated: null,
  }, fields);
  if (user.latitude !== null) user.gps_updated = new Date().toISOString();
  users.set(user._id, user);
  return user;
}

// A user as others see them; "winked" holds the wink record when they have winked the caller.
function profile(user, caller) {
  const { _id, name, color, gender, birthday, snapchat, images } = user;
  const out = { _id, name, color, gender, birthday, snapchat, images };
  const wink = winks.filter(w => w.from === user._id && w.to === caller._id && w.wink_type === 'wink').pop();
  if (wink) out.winked = wink;
  return out;
}

function metres(a, b) {
  const rad = Math.PI / 180;
  const h = Math.sin((b.latitude - a.latitude) * rad / 2) ** 2 +
    Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.sin((b.longitude - a.longitude) * rad / 2) ** 2;
  return 2 * 6371000 * Math.asin(Math.sqrt(h));
}

function login(req, data, send) {
  const phone = String(data.phone_number || '').trim();
  if (!phone) return send(400, { msg: 'Please enter your phone number' });
  const user = [...users.values()].find(u => u.phone_number === phone) || addUser({ phone_number: phone });
  user.code = String(crypto.randomInt(1000, 10000));
  console.log(`code for ${phone}: ${user.code}`);
  send(200, { user_id: user._id });
}

function verify(req, data, send, id) {
  const user = users.get(id);
  if (!user || !user.code || String(data.code) !== user.code) return send(401, { msg: 'The code is not right' });
  delete user.code;
  const token = crypto.randomBytes(16).toString('hex');
  tokens.set(token, user._id);
  const { _id, name, color, gender, birthday, gps_updated, views, snapchat, visibility, images } = user;
  send(200, {
    token, is_active: true, is_verified: true,
    user: { _id, name, color, gender, birthday, gps_updated, views, snapchat, visibility, images },
  });
}

function getUser(caller, data, send, id) {
  const user = users.get(id);
  if (!user) return send(404, { msg: 'This user does not exist' });
  if (user !== caller) user.views++;
  send(200, profile(user, caller));
}

function nearby(caller, data, send) {
  if (typeof data.latitude !== 'number' || typeof data.longitude !== 'number') {
    return send(400, { msg: 'Your position is missing' });
  }
  caller.latitude = data.latitude;
  caller.longitude = data.longitude;
  caller.gps_updated = new Date().toISOString();
  const list = [...users.values()].filter(u => u !== caller && u.latitude !== null)
    .map(u => Object.assign(profile(u, caller), { distance: Math.round(metres(caller, u)) }))
    .sort((a, b) => a.distance - b.distance);
  send(200, { users: list });
}

function interact(caller, data, send) {
  const user = users.get(data.winked_at);
  if (!user) return send(404, { msg: 'This user does not exist' });
  if (data.wink_type !== 'wink' && data.wink_type !== 'frown') return send(400, { msg: 'Send a wink or a frown' });
  winks.push({ _id: newId(), from: caller._id, to: user._id, wink_type: data.wink_type, created_at: new Date().toISOString() });
  send(200, { msg: `${data.wink_type === 'wink' ? 'Wink' : 'Frown'} sent to ${user.name}` });
}

// Calls that need the x-api-token of a logged-in user.
function authed(handler) {
  return (req, data, send, param) => {
    const caller = users.get(tokens.get(req.headers['x-api-token']));
    if (!caller) return send(401, { msg: 'Please log in again' });
    handler(caller, data, send, param);
  };
}

const routes = [
  ['POST', /^\/login$/, login],
  ['POST', /^\/login\/([^/]+)$/, verify],
  ['GET', /^\/users\/([^/]+)$/, authed(getUser)],
  ['POST', /^\/nearby$/, authed(nearby)],
  ['POST', /^\/interact$/, authed(interact)],
];

JSON.parse(fs.readFileSync(path.join(__dirname, 'users.json'), 'utf8')).forEach(addUser);

const port = Number(process.argv[2] || 3000);
http.createServer((req, res) => {
  let body = '';
  req.on('data', chunk => { body += chunk; });
  req.on('end', () => {
    const send = (status, reply) => {
      res.writeHead(status, { 'Content-Type': 'application/json' });
      res.end(JSON.stringify(reply));
    };
    let data;
    try {
      data = body ? JSON.parse(body) : {};
    } catch (e) {
      return send(400, { msg: 'The request is not JSON' });
    }
    const url = req.url.split('?')[0];
    for (const [method, pattern, handler] of routes) {
      const match = url.match(pattern);
      if (match && req.method === method) return handler(req, data, send, match[1]);
    }
    send(404, { msg: 'Not found' });
  });
}).listen(port, () => console.log(`listening on ${port}`));
